/*
 * Row holder for three-image news items. NewsViewHolder binds the title, time, source and first
 * image, then this class loads the second and third images from the same item's image list.
 */
package app.news2;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.image.FragmentGetter;
import app.navigation.BaseWebFragment;
import com.meltezo.news.R;

public class MultiImageViewHolder extends NewsViewHolder {
    public ImageView newsImage2;
    public ImageView newsImage3;

    public MultiImageViewHolder(BaseWebFragment host, ViewGroup parent, int id) {
        super(host, parent, id);
    }

    @Override
    public void bindViews() {
        super.bindViews();
    }

    @Override
    public void bind(int position) {
        // super.bind has to run first because it sets newsKH, which the loads below read. The item
        // needs at least three images, or get(1) or get(2) throws IndexOutOfBoundsException. Both
        // image views are looked up again on every bind.
        super.bind(position);
        newsImage2 = (ImageView) findView(R.id.news_image2);
        newsImage3 = (ImageView) findView(R.id.news_image3);

        FragmentGetter.with(newsImage2.getContext())
                .load(newsKH.getImages().get(1))
                .into(newsImage2);

        FragmentGetter.with(newsImage3.getContext())
                .load(newsKH.getImages().get(2))
                .into(newsImage3);
    }
}
