/*
 * One no-argument callback, updateLanguage, that implementers run when the language changes.
 */
package com.main.drinsta.ui;

public interface ChangeLanguage {

    void updateLanguage();
}
