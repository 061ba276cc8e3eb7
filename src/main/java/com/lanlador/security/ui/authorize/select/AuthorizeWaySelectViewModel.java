/*
 * Declares an empty ViewModel for the way-select screen that holds no state.
 */
package com.lanlador.security.ui.authorize.select;

import androidx.lifecycle.ViewModel;

public class AuthorizeWaySelectViewModel extends ViewModel {
}
