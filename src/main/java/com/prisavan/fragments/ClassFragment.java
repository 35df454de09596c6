/*
 * A main-screen page that shows its class name via BasePageFragment.
 */
package com.prisavan.fragments;

public class ClassFragment extends BasePageFragment {
}
