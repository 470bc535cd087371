/*
 * Wraps the response's data list of DataHelperUpdateBasicInfo profiles.
 */
package com.main.drinsta.data.model.login;

import java.util.List;

public class ResponseUpdateBasicInfo {

    private List<DataHelperUpdateBasicInfo> data;

    public List<DataHelperUpdateBasicInfo> getData() {
        return data;
    }

}
