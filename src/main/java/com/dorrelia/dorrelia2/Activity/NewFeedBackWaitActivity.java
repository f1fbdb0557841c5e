/*
 * Empty activity screen with no behaviour of its own.
 */
package com.dorrelia.dorrelia2.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class NewFeedBackWaitActivity extends AppCompatActivity {
}
