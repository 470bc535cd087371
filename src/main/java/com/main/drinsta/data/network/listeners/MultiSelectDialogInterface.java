/*
 * Hands back every string chosen in a multi-select dialog as one list.
 */
package com.main.drinsta.data.network.listeners;

import java.util.ArrayList;

public interface MultiSelectDialogInterface {

    void onClick(ArrayList<String> selected);
}
