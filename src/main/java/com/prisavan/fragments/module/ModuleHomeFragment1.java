/*
 * A main-screen page showing its class name through BasePageFragment.
 */
package com.prisavan.fragments.module;

import com.prisavan.fragments.BasePageFragment;

public class ModuleHomeFragment1 extends BasePageFragment {
}
