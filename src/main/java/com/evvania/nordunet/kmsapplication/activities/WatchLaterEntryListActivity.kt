/*
 * Declares a screen that takes all its behaviour from KMSActivity.
 */
package com.evvania.nordunet.kmsapplication.activities

class WatchLaterEntryListActivity : KMSActivity()
