package brinenix.manual_de_supervivencia;

import android.os.Bundle;
import android.support.v4.a.i;

public class StringArrayFragment extends i {

	/**
	 * The array is stored as passed, not copied, and stays null until setItems is called.
	 */
	private String[] items;
	
	//Creacion del fragmento
	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		c(true);
	}

	//Setter y Getter para el arreglo de items
	public void setItems(String[] items) {	this.items = items; }
	public String[] getItems() { return items; }
}
