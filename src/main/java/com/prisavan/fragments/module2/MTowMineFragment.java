/*
 * A main-screen page that shows its class name via BasePageFragment.
 */
package com.prisavan.fragments.module2;

import com.prisavan.fragments.BasePageFragment;

public class MTowMineFragment extends BasePageFragment {
}
