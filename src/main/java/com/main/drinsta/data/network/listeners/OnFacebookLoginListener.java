/*
 * Declares no methods, so implementing it adds no callbacks.
 */
package com.main.drinsta.data.network.listeners;

public interface OnFacebookLoginListener {

}
