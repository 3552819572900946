/*
 * Turns each Sound into a sound_cell row, showing its icon as the ImageView background and its
 * name as text. MainActivity later changes this same background to show which row is playing.
 */
package jp.co.briratia.nakiyamibaby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SoundListAdapter extends ArrayAdapter<Sound> {
    ArrayList<Sound> soundList;
    private LayoutInflater inflater;

    public SoundListAdapter(Context context, int textViewResourceId, ArrayList<Sound> labelList) {
        super(context, textViewResourceId, labelList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the ListView adds the returned row itself.
        View view = inflater.inflate(R.layout.sound_cell, parent, false);

        ImageView icon = view.findViewById(R.id.soundIcon);
        TextView text = view.findViewById(R.id.soundName);

        // The item comes from the list passed to the constructor.
        Sound sound = getItem(position);

        icon.setBackgroundResource(sound.getIcon());
        text.setText(sound.getName());

        return view;
    }
}
