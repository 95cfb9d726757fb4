package brinenix.manual_de_supervivencia;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

//Adaptador con el que se manipulan las vistas de lista de la aplicacion.
public class VenueListAdapter extends ArrayAdapter<GuideEntry>{
	/**
	 * getView reads every row from this list by position, so it must hold at least getCount()
	 * entries.
	 */
	ArrayList<GuideEntry> items;
	int layoutRes;
	MainActivity activity;
	LayoutInflater inflater;
	String language;
	
	public VenueListAdapter(MainActivity activity, int layoutRes, ArrayList<GuideEntry> entries, String language) {
		super(activity, layoutRes, entries);
		this.items = entries;
		this.layoutRes = layoutRes;
		this.activity = activity;
		inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		setLanguage(language);
	}
	
	//Getter para los items de la vista
	public ArrayList<GuideEntry> getItems() { return items; }
	
	//Setter para el idioma de la vista
	public void setLanguage(String language) { this.language = language; }
	
	//Se llena cada fila de la lista con los datos del elemento correspondiente
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

	    // Rows are recycled, so a reused view keeps the text and visibility of its previous row.
	    // Every field shown here has to be set again.
	    if (convertView == null) {
	    	//Si la vista aun no existe, se infla el layout de la fila
	    	convertView = inflater.inflate(layoutRes, null);
	    	holder = new ViewHolder();
	    	holder.nameView = convertView.findViewById(R.id.tvName);
			holder.placeView = convertView.findViewById(R.id.tvPlace);
	    	holder.dateView = convertView.findViewById(R.id.tvInit_Date);
			holder.hourView = convertView.findViewById(R.id.tvInit_Hour);
	    	holder.priceView = convertView.findViewById(R.id.tvPrice);
			holder.distanceView = convertView.findViewById(R.id.tvDist);

			// The holder is stored as the tag so reused rows skip the findViewById lookups.
			convertView.setTag(holder);
	    } else {
	    	holder = (ViewHolder) convertView.getTag();
	    }

	    //Si la seccion de la vista es tipo Artista entonces se oculta la fecha y la hora
	    if(items.get(position).getSection().equals("Comida") ||
				items.get(position).getSection().equals("Bar") ||
				items.get(position).getSection().equals("Hotel") ||
				items.get(position).getSection().equals("Artista")){

			// Among the listed sections, only "Artista" hides the date and time.
			if(items.get(position).getSection().equals("Artista")){
				holder.hourView.setVisibility(View.GONE);
				holder.dateView.setVisibility(View.GONE);
			}
	    }

		//Se imprime el nombre, lugar y fecha
		if(language.equals("english"))
			holder.nameView.setText(items.get(position).getEnglishQuestion());
		else
			holder.nameView.setText(items.get(position).getSpanishQuestion());

		holder.placeView.setText("Lugar: "+ items.get(position).getPlace());
		if( items.get(position).getDate() != null ){

			// Locale.US keeps digits and the AM/PM marker the same on any device locale.
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			SimpleDateFormat formatterHour;

			if(!items.get(position).hasMultipleDays()){
				holder.dateView.setText("Fecha: "+ formatter.format(items.get(position).getDate()));
				// 12-hour clock: 14:05 is shown as "02:05 PM".
				formatterHour = new SimpleDateFormat("hh:mm a", Locale.US);
				holder.hourView.setText("Hora: "+ formatterHour.format(items.get(position).getDate()));
			}else{
				// Entries spanning several days list the joined days, but the time still comes
				// from getDate().
				holder.dateView.setText("Fecha: "+ items.get(position).joinDays());
				formatterHour = new SimpleDateFormat("hh:mm a", Locale.US);
				holder.hourView.setText("Hora: "+ formatterHour.format(items.get(position).getDate()));
			}
		}else{
			holder.dateView.setText("");
		}

		holder.priceView.setText("Precio: "+ items.get(position).getPrice());

		// "No disponible" means there is no distance to show, so the view is hidden. Any other
		// label is shown as the distance text.
		if( !items.get(position).getDistance().equals("No disponible") ) {
			holder.distanceView.setText("Distancia desde mi posición: \n"+items.get(position).getDistance());
			holder.distanceView.setVisibility(View.VISIBLE);
		} else
			holder.distanceView.setVisibility(View.GONE);

		// The no-results row keeps only the name and the distance visible.
		if( holder.nameView.getText().equals("Tu búsqueda no arrojó ningún resultado. Oprime el botón Inicio y vuelve a intentarlo con otros filtros.") ){
			holder.placeView.setVisibility(View.GONE);
			holder.priceView.setVisibility(View.GONE);
			holder.hourView.setVisibility(View.GONE);
			holder.dateView.setVisibility(View.GONE);
		}else{
			holder.placeView.setVisibility(View.VISIBLE);
			holder.priceView.setVisibility(View.VISIBLE);

			// "Artista" rows keep date and time hidden. Their price gets two trailing newlines.
			if( !items.get(position).getSection().equals("Artista") ){
				holder.hourView.setVisibility(View.VISIBLE);
				holder.dateView.setVisibility(View.VISIBLE);
			}else{
				holder.priceView.setText("Precio: "+ items.get(position).getPrice() + "\n\n");
			}
		}

		// The placeholder row of an empty list shows its name alone.
		if (items.get(position).getAnswers().equals("Tu búsqueda no arrojó ningún resultado.")) {
			holder.placeView.setText("");
			holder.priceView.setText("");
			holder.hourView.setVisibility(View.GONE);
			holder.dateView.setVisibility(View.GONE);
		}

	    return convertView;
	}
	
	//Clase para los widgets de la vista
	static class ViewHolder {
		public TextView nameView;
		public TextView placeView;
		public TextView dateView;
		public TextView hourView;
		public TextView priceView;
		public TextView distanceView;
	}
}
