/*
 * A main-screen page that shows its class name via BasePageFragment.
 */
package com.prisavan.fragments.module;

import com.prisavan.fragments.BasePageFragment;

public class MineFragment extends BasePageFragment {
}
