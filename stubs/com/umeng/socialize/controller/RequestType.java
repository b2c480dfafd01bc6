/* Stand-in for the Umeng share SDK (com.umeng.socialize), a share service no registry serves: only the members this app calls. */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
