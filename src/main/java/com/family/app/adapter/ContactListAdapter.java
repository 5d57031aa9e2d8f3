/*
 * Feeds an expandable list from two unlinked sources: an array of group names, and one member list
 * that every group shares. One adapter instance is the click listener of every group leave button,
 * member row and member delete button, and onClick tells them apart by view id. Member rows and
 * their delete buttons carry their MemberLocation as a tag, set in getChildView, so a click finds
 * its member without positions.
 */
package com.family.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.circle.DeleteCircleDialog;
import app.circle.DeleteUserDialog;
import app.model.MemberLocation;
import c.e.a.e.model.FocusLocationEvent;

import com.position.familytracker.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The circle's member list: one group per name, each holding every member. A member row centres
 * the map on the member (FocusLocationEvent) and collapses the panel; its remove button opens
 * DeleteUserDialog, the group's leave button DeleteCircleDialog.
 */
public class ContactListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    public String[] groupNames;
    public List<MemberLocation> members;
    public Activity activity;
    public SlidingUpPanelLayout slidingPanel;

    public ContactListAdapter(String[] groupNames, List<MemberLocation> members, Activity activity, SlidingUpPanelLayout slidingPanel) {
        this.groupNames = groupNames;
        this.members = members;
        this.activity = activity;
        this.slidingPanel = slidingPanel;
    }

    @Override
    public int getGroupCount() {
        return groupNames.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored because every group lists all members; with two names and three
        // members the list shows six member rows.
        return members.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return members.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, and hasStableIds is false, so ids are not kept across
        // changes to the list.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; the name and listener are set again on each call so
        // the view shows this group.
        View view = convertView != null ? convertView : View.inflate(activity, R.layout.item_contact_group, null);
        ((TextView) view.findViewById(R.id.item_contact_group_name)).setText(groupNames[groupPosition]);
        view.findViewById(R.id.item_contact_group_leave).setOnClickListener(this);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same reuse as group views; the avatar, id, tags and listeners are all rewritten so a
        // recycled row carries no previous member.
        View view = convertView != null ? convertView : View.inflate(activity, R.layout.item_contact_child, null);
        MemberLocation member = members.get(childPosition);
        ((ImageView) view.findViewById(R.id.item_contact_child_avatar)).setImageResource(member.imgPath);
        ((TextView) view.findViewById(R.id.item_contact_child_id)).setText(member.id);
        // The row and its delete button both get the member as a tag, so onClick can read it from
        // whichever view was tapped.
        view.setTag(member);
        view.setOnClickListener(this);
        view.findViewById(R.id.item_contact_child_delete).setTag(member);
        view.findViewById(R.id.item_contact_child_delete).setOnClickListener(this);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Order matters: the leave button carries no tag, so it is handled before getTag is cast
        // below.
        if (view.getId() == R.id.item_contact_group_leave) {
            new DeleteCircleDialog().showIfActivityAvailable();
            return;
        }
        MemberLocation member = (MemberLocation) view.getTag();
        if (view.getId() == R.id.item_contact_child_delete) {
            new DeleteUserDialog(member.id).showIfActivityAvailable();
            return;
        }
        FocusLocationEvent location = new FocusLocationEvent();
        try {
            // Both coordinates are parsed before anything is posted, so a bad longitude also stops
            // a valid latitude from being sent.
            location.latitude = Double.parseDouble(member.latitude);
            location.longitude = Double.parseDouble(member.longitude);
        } catch (NumberFormatException | NullPointerException e) {
            // A member without a known position has nowhere to centre on.
            return;
        }
        EventBus.getDefault().post(location);
        // The panel collapses only after a successful post; delete and leave clicks leave it as it
        // is.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
