/*
 * A ViewModel that holds no state and declares no members.
 */
package com.velvibex.free.ui.main;

import androidx.lifecycle.ViewModel;

public class PageViewModel extends ViewModel {
}
