/*
 * Registers ViewModels in a Dagger multibound map keyed by class through `ViewModelKey`, and binds
 * `DaggerViewModelFactory` as the `ViewModelProvider.Factory`. Each `@IntoMap` `@Binds` method
 * adds one entry, and Dagger rejects two entries with the same key at compile time. Every bound
 * ViewModel needs an `@Inject` constructor or a provider elsewhere in the graph.
 */
package com.zallavia.android.maestrolink.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zallavia.android.base.activities.add_contact.AddContactViewModel
import com.zallavia.android.base.addmed.templates.autocomplete.AutocompleteTemplateViewModel
import com.zallavia.android.base.addmed.templates.camera.CameraTemplateViewModel
import com.zallavia.android.base.addmed.templates.crop_image.CropImageViewModel
import com.zallavia.android.base.addmed.templates.file_upload.FileUploadViewModel
import com.zallavia.android.base.addmed.templates.image_preview.ImagePreviewViewModel
import com.zallavia.android.base.addmed.templates.site.InjectionSiteViewModel
import com.zallavia.android.base.client.fragments.more.MoreOptionsViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
internal abstract class ViewModelModule {

    /**
     * Anyone injecting `ViewModelProvider.Factory` gets `DaggerViewModelFactory`.
     */
    @Binds
    internal abstract fun bindViewModelFactory(factory: DaggerViewModelFactory): ViewModelProvider.Factory

    /* Core */
    @ViewModelKey(AddContactViewModel::class)
    @IntoMap
    @Binds
    internal abstract fun postAddContactViewModel(viewModel: AddContactViewModel): ViewModel

    /**
     * Adding a new screen's ViewModel means adding another abstract method like this one, with its
     * own class as the key.
     */
    @ViewModelKey(MoreOptionsViewModel::class)
    @IntoMap
    @Binds
    internal abstract fun postMoreOptionsViewModel(viewModel: MoreOptionsViewModel): ViewModel

    /* Templates */
    @ViewModelKey(FileUploadViewModel::class)
    @IntoMap
    @Binds
    internal abstract fun postFileUploadTemplateViewModel(viewModel: FileUploadViewModel): ViewModel

    @ViewModelKey(AutocompleteTemplateViewModel::class)
    @IntoMap
    @Binds
    internal abstract fun postAutocompleteTemplateViewModel(viewModel: AutocompleteTemplateViewModel): ViewModel

    @ViewModelKey(InjectionSiteViewModel::class)
    @IntoMap
    @Binds
    internal abstract fun postInjectionSiteViewModel(viewModel: InjectionSiteViewModel): ViewModel

    @ViewModelKey(ImagePreviewViewModel::class)
    @IntoMap
    @Binds
    internal abstract fun postImagePreviewTemplateViewModel(viewModel: ImagePreviewViewModel): ViewModel

    @ViewModelKey(CameraTemplateViewModel::class)
    @IntoMap
    @Binds
    internal abstract fun postCameraTemplateViewModel(viewModel: CameraTemplateViewModel): ViewModel

    @ViewModelKey(CropImageViewModel::class)
    @IntoMap
    @Binds
    internal abstract fun postCropImageTemplateViewModel(viewModel: CropImageViewModel): ViewModel
}
