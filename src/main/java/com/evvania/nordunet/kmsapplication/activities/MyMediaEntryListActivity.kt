/*
 * Declares a screen relying only on what KMSActivity provides.
 */
package com.evvania.nordunet.kmsapplication.activities

class MyMediaEntryListActivity : KMSActivity()
