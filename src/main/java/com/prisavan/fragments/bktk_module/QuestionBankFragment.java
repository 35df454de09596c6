/*
 * A main-screen page that shows its class name via BasePageFragment.
 */
package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.BasePageFragment;

public class QuestionBankFragment extends BasePageFragment {
}
