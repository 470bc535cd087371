/*
 * UpdateUserBasicInfoController calls it with the parsed update response on success or the Error
 * on failure.
 */
package com.main.drinsta.data.network.listeners;

import com.main.drinsta.data.model.login.ResponseUpdateBasicInfo;
import com.main.drinsta.utils.Error;

public interface UpdateUserBasicInfoListener {

    void onUpdateUserBasicInfoSuccessful(ResponseUpdateBasicInfo responseUpdateBasicInfo);

    void onUpdateUserBasicInfoFailed(Error error);
}
