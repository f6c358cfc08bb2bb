/*
 * Renders each favorite announcer as one list row showing its name, a shortened description in the
 * chosen language, and an image looked up by the announcer's id. getView reuses a row view when
 * the list passes one in and inflates tab_favoris_listitem otherwise. It then fills whichever of
 * the three views the layout contains.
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

public class announcersFavorisAdapter  extends ArrayAdapter<Announcer> {

	/**
	 * The same list handed to the superclass; getView indexes it by position.
	 */
	private ArrayList<Announcer> itemsAnnouncer;
	private Context mContext;
	/**
	 * Must not be null, since getView calls equalsIgnoreCase on it; "en" in any letter case
	 * selects English, and any other value selects French.
	 */
	private String language;
	
	public announcersFavorisAdapter(Context context, int textViewResourceId, ArrayList<Announcer> itemsAnnouncerA, String langA) 
	{
	        super(context, textViewResourceId, itemsAnnouncerA);
	        this.itemsAnnouncer = itemsAnnouncerA;
	        this.mContext = context;
	        language     = langA;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View v = convertView;
        // Inflating only when no recycled view is given keeps scrolling from building a new row
        // for each position.
        if (v == null) 
        {
        	// Préparation de la row
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
            // Le layout pour 1 row
            v = vi.inflate(R.layout.tab_favoris_listitem, null);
        }
        
        // Je récupère l'objet Annonceur
        Announcer announc = itemsAnnouncer.get(position);
        
        if (announc != null) 
        {
        	// On récupère les champs à remplir qui se trouve dans mon
        	// layout
        	// tab_favoris_listitem.xml
        	// et on les rempli
        	
        	TextView favoris_name = (TextView) v.findViewById(R.id.favoris_announcer_name);
            TextView favoris_desc = (TextView) v.findViewById(R.id.favoris_announcer_desc);
            ImageView imgIcon = (ImageView) v.findViewById(R.id.favoris_current_img);
            
            if (favoris_name != null) 
            {
                favoris_name.setText(announc.getName());
            }
            	
            if (favoris_desc != null) 
            {
            	if (language.equalsIgnoreCase("en"))
            	{
	            	if (announc.getDescription_en() != null)
	            	{
		            	// Text longer than 80 characters is cut to its first 80 and followed by
		            	// two dots, so a 100-character description shows as 82 characters, while
		            	// one of exactly 80 is shown whole.
		            	if (announc.getDescription_en().length() > 80)
		            	{
		            		String toDisplay = announc.getDescription_en().substring(0, 80);
		            		favoris_desc.setText(toDisplay + "..");
		            	}
		            	else
		            	{
		            		favoris_desc.setText(announc.getDescription_en());
		            	}	            		
	            	}
	            	else
	            	{
	            		// Clearing the text matters on recycled rows, which would otherwise keep
	            		// the previous announcer's description.
	            		favoris_desc.setText("");
	            	}
            	}
            	else
            	{
            		if (announc.getDescription_fr() != null)
	            	{
		            	if (announc.getDescription_fr().length() > 80)
		            	{
		            		String toDisplay = announc.getDescription_fr().substring(0, 80);
		            		favoris_desc.setText(toDisplay + "..");
		            	}
		            	else
		            	{
		            		favoris_desc.setText(announc.getDescription_fr());
		            	}	            		
	            	}
	            	else
	            	{
	            		favoris_desc.setText("");
	            	}
            	}
            }
            if ( imgIcon != null)
            {	
            	try
            	{
            		// An id of 0123, for example, gives the name drawable/n0123_01, resolved in
            		// this app's own package.
            		String imgName = "drawable/n" + announc.getId() + "_01";
            		int imageResource = mContext.getResources().getIdentifier(imgName, null, mContext.getPackageName());
            		// getIdentifier returns 0 when no such drawable exists, and getDrawable then
            		// throws, which sends control to the fallback image in the catch block.
            		Drawable image = mContext.getResources().getDrawable(imageResource);
            		imgIcon.setImageDrawable(image);
            	}
            	catch (Exception e)
            	{
            		// Image par défaut si celle de l'annonceur est introuvable
            		String imgName = "drawable/n0302_01";
            		int imageResource = mContext.getResources().getIdentifier(imgName, null, mContext.getPackageName());
            		Drawable image = mContext.getResources().getDrawable(imageResource);
            		imgIcon.setImageDrawable(image);
            	}
            }
        }
        
        return v;
   }
}
