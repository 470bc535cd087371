/*
 * Callback that receives an address once it has been picked or saved.
 */
package com.main.drinsta.ui.order_medicine;

import com.main.drinsta.data.model.Models;

public interface AddressChangeListener {

    void onAddressChangedSuccess(Models.AddressDetailModel addressDetailModel);
}
