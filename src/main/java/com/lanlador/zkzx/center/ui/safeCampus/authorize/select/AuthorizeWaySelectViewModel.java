/*
 * Declares a ViewModel subclass with no fields or methods of its own.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.select;

import androidx.lifecycle.ViewModel;

public class AuthorizeWaySelectViewModel extends ViewModel {
}
