package com.prisavan.activities;

/**
 * A plain screen with its title; its content is not part of this program.
 */
public class SelectExaminTwoActivity extends BaseActivity {
}
