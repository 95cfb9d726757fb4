package brinenix.manual_de_supervivencia;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class StringArrayFragment extends Fragment {

	/**
	 * The array is stored as passed, not copied, and stays null until setItems is called.
	 */
	private String[] items;
	
	//Creacion del fragmento
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	//Setter y Getter para el arreglo de items
	public void setItems(String[] items) {	this.items = items; }
	public String[] getItems() { return items; }
}
