package com.prisavan.loginandregister;

import com.prisavan.activities.BaseActivity;

/**
 * A plain screen with its title; its content is not part of this program.
 */
public class ChooseLoginModeActivity extends BaseActivity {
}
