/*
 * One chat message: its channel type, speaker name and text, plus two ChatData lists. chatnpc
 * holds the speaker's key, color and name and is always created. chatdata holds item entries and
 * is created only when the first item is added, so getChatdata returns null for messages without
 * items.
 */
package HD.ui.chat;

public class ChatString {

	private int type;
	private String name = "";
	private String context;
	
	private ChatData chatnpc;
	
	private ChatData chatdata;
	
	

	public ChatString(int type, String name, String context) {
		// A null name is stored as empty, so getName never returns null.
		if (name == null) {
			name = "";
		}
		this.type = type;
		this.name = name;
		this.context = context;
		this.chatnpc=new ChatData();
	}
	

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getContext() {
		return context;
	}
	
	public void setContext(String context) {
		this.context = context;
	}
	
	public void addnpckey(int code){
		 chatnpc.addkey(code);
	} 
	public void addnpccolor(int code){
		 chatnpc.addcolor(code);
	} 
	/**
	 * Adds the speaker name as text on the first call if getsize reports zero.
	 */
	public ChatData getChatNpc(){
		if(chatnpc.getsize()==0){
			chatnpc.addtext(name);
		}
		return chatnpc;
		
	}
	
	public void addkey(int key){
		 Chatdata().addkey(key);
	}
	
	public void addcolor(int color){
		 Chatdata().addcolor(color);
	}
	
	public void addtext(String text){
		 Chatdata().addtext(text);;
	}
	
	/**
	 * Creates the item list on the first add.
	 */
	private  ChatData Chatdata(){
		if(chatdata==null){
			chatdata=new ChatData();
		}
		return chatdata;
	}
	public  ChatData getChatdata(){
		return chatdata;
	}
}
