package brinenix.manual_de_supervivencia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class ChoiceDialogFragment 
	extends DialogFragment{

	
		String title, selection, type;
	    CharSequence[] choices;

	    //Getter para el titulo del dialogo
	 	public String getTitle() {
	 		return title;
	 	}

	 	//Solo se muestra el dialogo si no hay ya un fragmento con esa etiqueta
	 	@Override
	 	public void show(FragmentManager fm, String tag) {
			if (fm.findFragmentByTag(tag) == null ) {	
				super.show(fm, tag);
			}
		}

		//Setter y getter para la lista con opciones de seleccion
		public void setChoices(CharSequence[] choices) { this.choices = choices; }
		public CharSequence[] getChoices() { return choices; }

		//Getter para la categoria del filtro
        public String getType() { return type; }

		//Getter para la opcion seleccionada
		public String getSelection() { return selection; }

		//Metodo que devuelve el indice de la opcion seleccionada
		public int getSelectedIndex() {
			// If nothing matches, or the selection is null, index 0 is preselected.
			int selectedIndex = 0;
			int index = 0;

			for (CharSequence choice : getChoices())
		    {
		        // There is no break, so the last match wins. With choices {"A","B","B"} and
		        // selection "B", the result is 2. Every choice must be a String or the cast fails.
		        selectedIndex = ((String) choice).equals(getSelection()) ? index : selectedIndex;
		        index++;
		    }
			return selectedIndex;
		}

		//Asignacion del titulo del dialogo de seleccion de filtros
		public void setTitle(String title) { this.title = title; }

		//Metodo que crea el dialogo de seleccion de filtros
		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The arguments must carry "title", "selection", "type" and "items". A missing "items"
			// makes getSelectedIndex fail on a null array.
			setTitle(getArguments().getString("title"));
			setSelection(getArguments().getString("selection"));
			setType(getArguments().getString("type"));
			setChoices(getArguments().getCharSequenceArray("items"));
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setTitle(getTitle());

	        builder.setSingleChoiceItems(choices, getSelectedIndex(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The field is updated first because getSelection() below reads it.
					selection = (String) choices[which];

					//Se obtiene la actividad y se asigna el filtro
					MainActivity activity = (MainActivity) getActivity();
					// The filter is sent as "type,choice", for example "Fecha,<choice>".
					String filter = getType() +","+getSelection();

					//Si es un filtro por fecha, se pasa a la actividad la fecha seleccionada
					if(getType().equals("Fecha"))
						activity.showCategoryToast(getSelection());

					activity.setFilter(filter);
					dismiss();
				}
			});

	        // If no item was tapped, this reapplies the initial selection.
	        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//Se obtiene la actividad y se asigna el filtro
					MainActivity activity = (MainActivity) getActivity();
					activity.setFilter(
							getType() +","+getSelection()
					);
				}
			});

	        // Create the AlertDialog object and return it
	        return builder.create();
	    }

	    //Setters para la seleccion y el tipo filtro
	    public void setType(String type) { this.type = type; }
	    public void setSelection(String selection) { this.selection = selection; }

}
