/*
 * Shows a list of PersonDetail entries in a RecyclerView, with one inflated item_label_person cell
 * per entry holding its name. The list is swapped in through setPersons and read back through
 * getPersons.
 */
package com.dornemex.eas.eclite.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/** The label editor's members, one cell each with the person's name. */
class PersonGridAdapter extends RecyclerView.Adapter<PersonGridAdapter.Holder> {

    private List<PersonDetail> persons = new ArrayList<PersonDetail>();

    /**
     * The activity argument is not kept.
     */
    PersonGridAdapter(EditLabelActivity activity) {
    }

    void setPersons(List<PersonDetail> persons) {
        // A null list becomes an empty one, so getItemCount and binding never meet null. The given
        // list itself is kept, not copied, and no redraw is requested here.
        this.persons = persons == null ? new ArrayList<PersonDetail>() : persons;
    }

    List<PersonDetail> getPersons() {
        return persons;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_person, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(persons.get(position).name);
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.label_person_name);
        }
    }
}
