/*
 * Builds the ordered user list for a users screen from all users returned by the UserDao. Active
 * users are split into own profiles and med-friend entries (med-friend or internal-notmine
 * relation), and inactive users are left out of both groups. Each group is sorted with
 * UsersComparator, the default profile is moved to the front, and the profiles are placed before
 * the med-friends. getUsers(Context) then turns that list into adapter lines: a profiles header,
 * one data line per user, and a med-friends header just before the first med-friend.
 */
package com.zallavia.android.base.managerobjects;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkRequestTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/* This class handles internal users' application logic */
public class UsersManager {
    private static final String TAG = "UsersManager";	    
	/**
	 * Resolved once, when the class is initialised, from the application component, so
	 * MyApplication.sInstance must be set before any member of this class is used.
	 */
	private static UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
	
	public static final int TYPE_DATA = 0;
	public static final int TYPE_HEADER = 1;
	
	/**
	 * One adapter row: header rows fill header and leave user null; data rows fill user and leave
	 * header null.
	 */
	public static class UsersListAdapterLine{
		public int type;
		public String header;
		public User user;
	}
	
    private UsersManager(){		
	}

    @Nullable
	private static List<User> getUsers(){	
    	// Returns the DAO list as is; getProfiles and getMedFriends iterate it directly.
    	List<User> users;
    	users = userDao.getAllUsers();	    	
		return users;
	}
    
    private static List<User> getUsersSortedByType(){
    	List<User> sortedUsers = new ArrayList<User>();
    	List<User> users = getUsers();

    	List<User> profiles = getProfiles(users);
    	List<User> medFriends = getMedFriends(users);

    	Collections.sort(profiles, new UsersComparator());
    	Collections.sort(medFriends, new UsersComparator());

    	// The comparator sorts the default profile last, so it has to be moved back to index 0
    	// here. Example: profiles Dana, Ben (default) and Al become [Ben, Dana, Al] in
    	// getProfiles, [Al, Dana, Ben] after sorting, and [Ben, Al, Dana] after this call.
    	profiles = moveDefaultUserToFirstPos(profiles);

    	// Profiles always come first, which buildUsersList relies on to place the med-friends
    	// header.
    	sortedUsers = getMergedUsers(profiles, medFriends);

	    return sortedUsers;
	}
    
    public static List<User> getUsersSorted(){
    	return getUsersSortedByType();
    }
    
    private static List<User> getProfiles(List<User> usersList){
    	List<User> profilesOnly = new ArrayList<User>();
    	for(User user: usersList){
    		// A user with neither relation counts as an own profile; only active users are kept in
    		// either group.
    		if(!user.isMedFriendRelation() && !user.isInternalNotmineRelation() && user.isActive())
            {
                if (user.isDefaultUser())
                {
                    profilesOnly.add(0, user);
                }
                else
                {
                    profilesOnly.add(user);
                }
            }
    	}

    	return profilesOnly;
    }
    
    private static List<User> getMedFriends(List<User> usersList){
    	List<User> medFriendsOnly = new ArrayList<User>();
    	for(User user: usersList){
    		if((user.isMedFriendRelation() || user.isInternalNotmineRelation()) && user.isActive()){
    			medFriendsOnly.add(user);
    		}
    	}
    	return medFriendsOnly;
    }
    
    private static List<User> getMergedUsers(List<User> profilesOnly, List<User> medFriendsOnly){
    	List<User> users = new ArrayList<User>();

    	users.addAll(profilesOnly);
    	users.addAll(medFriendsOnly);

    	return users;
    }

    /**
     * Only the first default user found is moved. An empty list, or one with no default user,
     * comes back unchanged. The list passed in is changed in place and returned.
     */
    private static List<User> moveDefaultUserToFirstPos(List<User> users)
    {
        int pos = 0;
        for(User user : users)
        {
            if (user.isDefaultUser())
            {
                // The loop breaks right after changing the list, so the for-each iterator is never
                // advanced over the modified list.
                users.remove(pos);
                users.add(0, user);
                break;
            }
            pos++;
        }

        return users;
    }
    
    public static List<UsersListAdapterLine> getUsers(Context context){
    	List<User> users = getUsersSortedByType();

    	List<UsersListAdapterLine> linesList = new ArrayList<UsersListAdapterLine>();
    	
    	linesList = buildUsersList(context, users);    	
    	    	
		return linesList;
	}
    
    private static List<UsersListAdapterLine> buildUsersList(Context context, List<User> users){
    	List<UsersListAdapterLine> linesList = new ArrayList<UsersListAdapterLine>();
		
		// The profiles header is always added first, so a call with no users at all returns just
		// this header.
		linesList.add(createHeader(TYPE_HEADER, context.getString(R.string.internal_profiles)));

        boolean medFriendHeaderAdded = false;

		for(User user: users){
			// The first med-friend marks where the profiles end; the flag limits the header to
			// one. If there are no med-friends, no such header is added.
			if(!medFriendHeaderAdded && (user.isMedFriendRelation() || user.isInternalNotmineRelation())){
				linesList.add(createHeader(TYPE_HEADER, context.getString(R.string.medinfo_medfriends)));
				medFriendHeaderAdded = true;
			}

            UsersListAdapterLine listLine = new UsersListAdapterLine();
            GeneralHelper.setDefaultNameIfEmpty(user, context);
            listLine.user = user;
			listLine.type = TYPE_DATA;

			linesList.add(listLine);			
		}
		
		return linesList;		
	}
    
    private static UsersListAdapterLine createHeader(int type, String headerTxt){
        UsersListAdapterLine userList = new UsersListAdapterLine();
        userList.header = headerTxt;
        userList.type = type;

        return userList;
	}
    
    private static class GenerateTokenAsyncTask extends AsyncTask<NetworkRequestTask, Void, Void> {				   
 
        @Override
        protected Void doInBackground(NetworkRequestTask... tasks) {        	
        	
        	for (NetworkRequestTask aTask : tasks) {
        		aTask.dispatch();
    		}        	
            
			return null;
        }    
    }

    private static class UsersComparator implements Comparator<User> {
        @Override
        public int compare(User o1, User o2) {
            // Only pairs in which both users have the med-friend relation are ordered by pending
            // state here. Internal-notmine users fall through to the default and name rules below,
            // even though they sit in the med-friend group.
            if (o1.isMedFriendRelation() && o2.isMedFriendRelation())
            {
                // for med-friends make sure that pending are first
                if (!o1.isPendingUser() && !o2.isPendingUser() || o1.isPendingUser() && o2.isPendingUser())
                {
                    // Null names are set to an empty string on the User objects themselves, so
                    // those users sort before any named user.
                    if (o1.getName() == null) {o1.setName("");}
                    if (o2.getName() == null) {o2.setName("");}
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
                else if (!o1.isPendingUser())
                {
                    // Example: a non-pending user against a pending one returns 1, so the pending
                    // user is placed first.
                    return 1;
                }
                else
                {
                    return -1;
                }
            }

            // for local profiles the default one is sorted last; it is moved to the first position afterwards
            if (o1.isDefaultUser())
            {
                return 1;
            }
            else if (o2.isDefaultUser())
            {
                return -1;
            }

            if (o1.getName() == null) {o1.setName("");}
            if (o2.getName() == null) {o2.setName("");}
            // Ties between non-default users are broken by case-insensitive name, so "anna" and
            // "Bob" sort as anna, Bob.
            return o1.getName().compareToIgnoreCase(o2.getName());
        }

    }
}
