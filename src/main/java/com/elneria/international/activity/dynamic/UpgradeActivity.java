package com.elneria.international.activity.dynamic;

import com.elneria.international.activity.settings.UpdateAccountEmailActivity;

/**
 * The local upgrade screen of the feed's upgrade card (type 20) and of the "3" link: a role
 * without an account of its own becomes an independent account. It is the e-mail step of that
 * upgrade, UpdateAccountEmailActivity.
 */
public class UpgradeActivity extends UpdateAccountEmailActivity {
}
