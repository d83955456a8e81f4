/*
 * Single-image row holder. Both overrides only defer to NewsViewHolder, so it shows the title,
 * time, source and first image. HomeFragment uses it for type 2 and for the fallback creator.
 */
package app.news2;

import android.view.ViewGroup;

import app.navigation.BaseWebFragment;

public class SingleImageViewHolder extends NewsViewHolder {

    public SingleImageViewHolder(BaseWebFragment host, ViewGroup parent, int id) {
        super(host, parent, id);
    }

    @Override
    public void bindViews() {
        super.bindViews();
    }

    @Override
    public void bind(int position) {
        super.bind(position);
    }
}
