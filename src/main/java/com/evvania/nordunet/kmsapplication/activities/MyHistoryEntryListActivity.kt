/*
 * Declares a screen that inherits all of KMSActivity's behaviour unchanged.
 */
package com.evvania.nordunet.kmsapplication.activities

class MyHistoryEntryListActivity : KMSActivity()
