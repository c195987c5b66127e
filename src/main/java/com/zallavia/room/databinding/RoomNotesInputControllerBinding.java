/*
 * Declares the binding type for room_notes_input_controller, which exposes its add-note TextView
 * and its EditText as non-null fields. It has no bindable variables. The static inflate and bind
 * helpers create a binding from the layout or attach one to an existing root view. The overloads
 * without a component use DataBindingUtil's default component.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

public abstract class RoomNotesInputControllerBinding extends ViewDataBinding {
  @NonNull
  public final TextView addNoteButton;

  @NonNull
  public final EditText editText;

  /**
   * The two views are supplied already cast by the subclass from its mapped array.
   */
  protected RoomNotesInputControllerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView addNoteButton, EditText editText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addNoteButton = addNoteButton;
    this.editText = editText;
  }

  @NonNull
  public static RoomNotesInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomNotesInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, and with attachToRoot false the
    // view is not added to root.
    return (RoomNotesInputControllerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_notes_input_controller, root, attachToRoot, component);
  }

  @NonNull
  public static RoomNotesInputControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomNotesInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no parent layout params are applied.
    return (RoomNotesInputControllerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_notes_input_controller, null, false, component);
  }

  public static RoomNotesInputControllerBinding bind(@NonNull View view) {
    // The view must be this layout's root for the cast to this type to hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomNotesInputControllerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (RoomNotesInputControllerBinding)bind(component, view, R.layout.room_notes_input_controller);
  }
}
