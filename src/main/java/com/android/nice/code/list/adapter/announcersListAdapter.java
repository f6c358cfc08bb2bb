/*
 * Fills the rows of the general announcer list from an ArrayList of Announcer objects, using the
 * same steps as the favorites adapter but with the tab_list_item layout and its view ids. Each row
 * gets the announcer's name, a description cut to 80 characters in English or French, and a
 * drawable chosen from the announcer's id with a fixed fallback.
 */
package com.android.nice.code.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nice.code.model.Announcer;
import com.quaronia.code.R;

import java.util.ArrayList;

public class announcersListAdapter extends ArrayAdapter<Announcer> {

	private ArrayList<Announcer> itemsAnnouncer;
	private Context mContext;
	/**
	 * Compared case-insensitively with "en"; any other value, such as "fr", selects the French
	 * description, and null makes getView throw.
	 */
	private String language;

	public announcersListAdapter(Context context, int textViewResourceId, ArrayList<Announcer> itemsAnnouncerA, String langA)
	{
		super(context, textViewResourceId, itemsAnnouncerA);
		this.itemsAnnouncer = itemsAnnouncerA;
		this.mContext = context;
		language = langA;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		// A recycled row keeps its old text and image, which is why each branch below sets the
		// view's content rather than skipping empty values.
		if (v == null)
		{
			// Préparation de la row
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// Le layout pour 1 row
			v = vi.inflate(R.layout.tab_list_item, null);
		}
		
		// Je recupere l'objet Annonceur
		Announcer announc = itemsAnnouncer.get(position);
		
		if (announc != null)
		{
			// On recupere les champs a remplir qui se trouve dans mon
			// layout
			// tab_list_item.xml
			// et on les rempli
			
			TextView list_name = (TextView) v.findViewById(R.id.list_announcer_name);
			TextView list_desc = (TextView) v.findViewById(R.id.list_announcer_desc);
			ImageView list_current_img = (ImageView) v.findViewById(R.id.list_current_img);
			
			if (list_name != null)
			{
				list_name.setText(announc.getName());
			}
			if (list_desc != null)
			{
				if (language.equalsIgnoreCase("en"))
				{
					if (announc.getDescription_en() != null)
					{
						// For a 120-character description, the row shows characters 0 to 79
						// followed by "..", 82 characters in all.
						if (announc.getDescription_en().length() > 80)
						{
							String toDisplay = announc.getDescription_en().substring(0, 80);
							list_desc.setText(toDisplay + "..");
						}
						else
						{
							list_desc.setText(announc.getDescription_en());
						}
					}
					else
					{
						list_desc.setText("");
					}
				}
				else
				{
					if (announc.getDescription_fr() != null)
					{
						if (announc.getDescription_fr().length() > 80)
						{
							String toDisplay = announc.getDescription_fr().substring(0, 80);
							list_desc.setText(toDisplay + "..");
						}
						else
						{
							list_desc.setText(announc.getDescription_fr());
						}
					}
					else
					{
						list_desc.setText("");
					}
				}
			}
			if (list_current_img != null)
			{
				try
				{
					// The name is built from the id as text, so an id with characters not allowed
					// in resource names finds no drawable and lands in the catch block.
					String imgName = "drawable/n" + announc.getId() + "_01";
					int imageResource = mContext.getResources().getIdentifier(imgName, null, mContext.getPackageName());
					Drawable image = mContext.getResources().getDrawable(imageResource);
					list_current_img.setImageDrawable(image);
				}
				catch (Exception e)
				{
					// Image par défaut si celle de l'annonceur est introuvable
					String imgName = "drawable/n0302_01";
					// Any exception in the lookup above, not only a missing drawable, leads to
					// this fixed default image resource.
					int imageResource = mContext.getResources().getIdentifier(imgName, null, mContext.getPackageName());
					Drawable image = mContext.getResources().getDrawable(imageResource);
					list_current_img.setImageDrawable(image);
				}
			}
		}
		
		return v;
	}
}
