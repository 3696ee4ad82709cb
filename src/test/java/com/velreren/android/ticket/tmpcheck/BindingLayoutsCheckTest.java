package com.velreren.android.ticket.tmpcheck;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsCheckTest {
    @Test
    public void all() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        a.setTheme(android.R.style.Theme_Material_Light);
        List<String> fails = new ArrayList<>();
        BufferedReader r = new BufferedReader(new FileReader("/tmp/tt/pairs.txt"));
        String line; int n = 0;
        while ((line = r.readLine()) != null) {
            String[] p = line.split(" ");
            try {
                Class<?> c = Class.forName(p[0]);
                int id = a.getResources().getIdentifier(p[1], "layout", a.getPackageName());
                View root = LayoutInflater.from(a).inflate(id, null, false);
                Object b = c.getConstructor(android.databinding.DataBindingComponent.class, View.class).newInstance(null, root);
                c.getMethod("executePendingBindings").invoke(b);
                n++;
            } catch (Throwable t) {
                Throwable c = t.getCause() != null ? t.getCause() : t;
                fails.add(p[1] + ": " + c);
            }
        }
        System.out.println("CHECKED " + n);
        for (String f : fails) System.out.println("FAIL " + f);
    }
}
