/*
 * Queues direction values from any caller and sends them one at a time from a single background
 * thread. The thread sends at most one queued value every 50 ms as message 25. close stops the
 * loop and drops the instance, so the next getInstance starts a new thread.
 */
package HD.rolemove;

import java.util.Vector;

import main.GameManage;

public class RunThread implements Runnable{
	private static RunThread instance;
	private static boolean close;
	private int count;
	/**
	 * count is never lowered by sending; once 30 values are accepted, later moves are dropped
	 * until reset is called.
	 */
	private final byte LIMIT=30;
	private Vector<Integer> replies;

	public RunThread() {
		replies=new Vector<Integer>();
		new Thread(this).start();
	}
	
	public static RunThread getInstance(){
		if(instance==null){
			close=false;
			instance=new RunThread();
		}
		return instance;
	}
	
	public static void close(){
		close=true;
		instance=null;
	}
	
	public void reset(){
		this.count=0;
	}
	
	public synchronized void move(int directangle){
		if(count<LIMIT){
			replies.add(new Integer(directangle));
			count++;
		}
	}
	
	public void run() {
		while(!close){
			try {
				Thread.sleep(50);
				if(!replies.isEmpty()){
					Integer directangle=replies.firstElement();
					// byteValue keeps only the low 8 bits, so 300 is sent as 44.
					GameManage.net.sendData((byte) 25, directangle.byteValue());
					replies.remove(directangle);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}		
	}
}
