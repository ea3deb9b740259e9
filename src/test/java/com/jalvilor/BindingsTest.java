package com.jalvilor;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import com.jalvilor.databinding.ActivityCreditCardBinding;
import com.jalvilor.databinding.ActivityCreditCardReortBinding;
import com.jalvilor.databinding.ActivityCreditCardReortInputBinding;
import com.jalvilor.databinding.ActivityEmiPaymentBinding;
import com.jalvilor.databinding.ActivityFinomatmBinding;
import com.jalvilor.databinding.ActivityIciciupiBinding;
import com.jalvilor.databinding.ActivityInsuranceBinding;
import com.jalvilor.databinding.ActivityKycTorvenorBinding;
import com.jalvilor.databinding.ActivityMain2Binding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /** bind() throws when a bound id is missing, and a view of another type fails its cast. */
    @Test
    public void everyBindingInflatesItsLayout() {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light));
        ActivityCreditCardBinding.inflate(inflater);
        ActivityCreditCardReortBinding.inflate(inflater);
        ActivityCreditCardReortInputBinding.inflate(inflater);
        ActivityEmiPaymentBinding.inflate(inflater);
        ActivityFinomatmBinding.inflate(inflater);
        ActivityIciciupiBinding.inflate(inflater);
        ActivityInsuranceBinding.inflate(inflater);
        ActivityKycTorvenorBinding.inflate(inflater);
        ActivityMain2Binding.inflate(inflater);
    }
}
