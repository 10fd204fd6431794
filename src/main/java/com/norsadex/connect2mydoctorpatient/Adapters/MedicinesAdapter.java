/*
 * Backs an ExpandableListView of medicines. Each group header is a MedicineModel from a list, and
 * its children are the list stored under that header in a HashMap. Counts and lookups go from
 * group position to header to child list. getGroup and getChildrenCount return null or zero for a
 * position past the end or a header without a child list.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.norsadex.connect2mydoctorpatient.Models.MedicineModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MedicinesAdapter extends BaseExpandableListAdapter {
    /**
     * Group headers in display order; group positions index this list.
     */
    public List<MedicineModel> lists = new ArrayList<>();
    private Activity context;
    /**
     * Keyed by header object, so lookups depend on MedicineModel's equals and hashCode.
     */
    private HashMap<MedicineModel, List<MedicineModel>> listDataChild;

    public MedicinesAdapter(Activity context, List<MedicineModel> listDataHeader,
                            HashMap<MedicineModel, List<MedicineModel>> listDataChild) {
        this.context = context;
        this.lists = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() {
        return lists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child list is looked up by the header at this position; a missing list counts as no
        // children.
        List<MedicineModel> children = listDataChild != null && lists.size() > groupPosition ? listDataChild
                .get(lists.get(groupPosition)) : null;
        // For example, a header whose list holds two models reports two children, and a header
        // absent from the map reports none.
        return children != null ? children.size() : 0;

    }

    @Override
    public MedicineModel getGroup(int groupPosition) {

        // Returns null for a position past the end rather than throwing.
        return lists != null && lists.size() > groupPosition ? lists
                .get(groupPosition) : null;

    }

    @Override
    public MedicineModel getChild(int groupPosition, int childPosition) {
        // When both guards pass, the child list for the header is indexed by childPosition;
        // otherwise the result is null.
        return listDataChild != null && listDataChild.size() > groupPosition && lists.size() > groupPosition ? this.listDataChild.get(this.lists.get(groupPosition)).get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; because hasStableIds returns false, the list does not rely on
        // them staying tied to items.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        getGroup(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        final MedicineModel myArmySubCityDirModelPojo = (MedicineModel) getChild(
                groupPosition, childPosition);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, so child click events are delivered.
        return true;
    }

}
