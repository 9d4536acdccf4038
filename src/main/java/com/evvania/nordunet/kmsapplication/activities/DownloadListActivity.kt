/*
 * Declares a screen that adds nothing to KMSActivity's shared behaviour.
 */
package com.evvania.nordunet.kmsapplication.activities

class DownloadListActivity : KMSActivity()
