/*
 * Wraps one list of ConfigBean; the setter keeps the reference it is given, so later changes to
 * that list show through.
 */
package com.ds.wuliu.driver.Result;

import java.util.List;

public class ConfigListResult {

    private List<ConfigBean> configList;

    public List<ConfigBean> getConfigList() {
        return configList;
    }

    public void setConfigList(List<ConfigBean> configList) {
        this.configList = configList;
    }
}
