/*
 * Holds one of the user's tasks with two time strings, a title, the task id and a status code.
 */
package com.dorbedor.walktogether.bean;

/**
 * 我的任务；status为字符串代码
 */
public class MyTask {

	private String time;
	private String receive_time;
	/**
	 * Starts as an empty string so calls on the status don't hit null before a value is set.
	 */
	private String status = "";
	private String title;
	private int task_id;
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getReceive_time() {
		return receive_time;
	}
	public void setReceive_time(String receive_time) {
		this.receive_time = receive_time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getTask_id() {
		return task_id;
	}
	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}

}
