/*
 * Adds no members; it carries only the status fields inherited from BaseResult.
 */
package com.ds.wuliu.driver.Result;

public class GetVcodeResult extends BaseResult {
}
