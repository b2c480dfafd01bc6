/*
 * Builds alert dialogs whose texts are string resources looked up by name through ResourcesUtil,
 * and keeps one static View that any caller can set and read. createDialog turns a dialog code
 * into a dialog through a builder from createDialogBuilder.
 */
package com.dalretra.mdm.weibo.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalretra.mdm.util.ResourcesUtil;

public class DialogUtils{
	
	private static View currentView;
	
	public static View getCurrentView() {
		return currentView;
	}

	public static void setCurrentView(View currentView) {
		DialogUtils.currentView = currentView;
	}
	
	public static Dialog createDialog(Context context,int dialogCode){
        
        AlertDialog dialog = null;  
        
        // Any code other than 12 leaves dialog null, so callers must check the result.
        switch(dialogCode){
        //认证提示
        case 12:
        	AlertDialog.Builder builder = createDialogBuilder(context, ResourcesUtil.getStringResIndentifier("is_authentication"), 12);
        	dialog = builder.create();
        	break;
        default:
        	break;
        } 
        
        return dialog;
      }

	public static AlertDialog.Builder createDialogBuilder(Context context,
			final int msg, int dialogCode) {
		
		AlertDialog.Builder builder ;
		
		// Code 12 gets a cancelable dialog with only a title; every other code gets a
		// non-cancelable one with a confirm button, whose listener DismissDialogListener receives
		// the context and the code.
		if(12 == dialogCode){
			builder = new AlertDialog.Builder(
	    			context).setIcon(null)
	    			 .setCancelable(true)
	    		        .setTitle(msg);
		}else{
			builder = new AlertDialog.Builder(context)
			.setIcon(null)
			.setCancelable(false).setTitle(msg)
			.setPositiveButton(ResourcesUtil.getStringResIndentifier("registry_dialog_btn_confirm"),
					new DismissDialogListener(context, dialogCode)); 
		}
		
		return builder;
	}
}
