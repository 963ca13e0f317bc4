/*
 * Backs a list of message strings, showing each as HTML in the TextView of a message_item row with
 * a holder for recycled rows. The list starts empty, so getCount is zero until setMessages
 * supplies one.
 */
package silent.invitationcardmaker.com;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	List<String> messages=new ArrayList<String>();
	private LayoutInflater inflater=null;

	public MessageAdapter(Context context){
		try {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception ex) {
		    ex.toString();
		}
	}
	
	/**
	 * Keeps the caller's list and does not call notifyDataSetChanged, so the caller must notify
	 * for the list view to refresh.
	 */
	public void setMessages(List<String> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View vi = view;
		MessageHolder holder;
		if (view == null) {
			vi = inflater.inflate(R.layout.message_item, viewgroup, false);
			holder = new MessageHolder();
			holder.messageText = (TextView) vi.findViewById(R.id.tvMessage);
			vi.setTag(holder);
		} else {
			holder = (MessageHolder) vi.getTag();
		}
		// Html.fromHtml reads tags such as <b> or <br> in the message, so a '<' in plain text is
		// taken as markup.
		holder.messageText.setText(Html.fromHtml(messages.get(i)));
		return vi;

	}

	public class MessageHolder {
		TextView messageText;
	}
}
