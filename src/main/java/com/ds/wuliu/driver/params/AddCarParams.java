/*
 * Holds car fields on top of BaseParam's driver_id and sign: brand_name, car_carry, car_length,
 * car_num, type_name, car_volume, drive_license, driver_license_back and car_id. All are strings
 * that stay null until set. Most fields have both a getter and a setter, but driver_license_back
 * and car_id only have setters.
 */
package com.ds.wuliu.driver.params;

public class AddCarParams extends BaseParam {

    private String brand_name;
    private String car_carry;
    /**
     * car_carry, car_length and car_volume are strings, so they are held exactly as the caller
     * formats them; nothing here parses or checks them.
     */
    private String car_length;
    private String car_num;
    private String type_name;
    private String car_volume;
    private String drive_license;
    private String driver_license_back;
    private String car_id;

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getCar_carry() {
        return car_carry;
    }

    public void setCar_carry(String car_carry) {
        this.car_carry = car_carry;
    }

    public String getCar_length() {
        return car_length;
    }

    public void setCar_length(String car_length) {
        this.car_length = car_length;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getCar_volume() {
        return car_volume;
    }

    public void setCar_volume(String car_volume) {
        this.car_volume = car_volume;
    }

    public String getDrive_license() {
        return drive_license;
    }

    public void setDrive_license(String drive_license) {
        this.drive_license = drive_license;
    }

    public void setDriver_license_back(String driver_license_back) {
        this.driver_license_back = driver_license_back;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }
}
