package com.github.syvilia.android.util.concurrent;

import com.github.syvilia.android.app.downloader.DownloadTask;

/**
 * A listener for the execution of a task.
 */
public class TaskListener<Progress, Result> {
	
	/**
	 * Called when the task has started.
	 */
	public void onStart(){
	
	}
	
	/**
	 * Called when the task's progress changed
	 */
	public void onProgressUpdate(Progress... progress){}
	
	/**
	 * Called when the task has finished
	 * @param result the computed result
	 */
	public void onSuccess(Result result){
		
	}
	
	/**
	 * Called when the task has cancelled
	 */
	public void onCancelled(){
		
	}
	
	/**
	 * Called when the task has error
	 */
	public void onError(Throwable e){
		
	}
	
	/**
	 * Called when the task has finished
	 */
	public void onFinish(){
		
	}
	
	
	/**
	 * Called when it is ready for being resumed
	 */
	public void onWait(DownloadTask downloadTask){
		
	}
}
