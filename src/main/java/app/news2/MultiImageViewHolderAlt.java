/*
 * Three-image row holder that behaves like MultiImageViewHolder. HomeFragment uses it for view
 * type 1 and the other class for type 3, both over the image_multi layout. The base class fills
 * the shared fields, and this class adds the second and third images.
 */
package app.news2;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.image.FragmentGetter;
import app.navigation.BaseWebFragment;
import com.meltezo.news.R;

public class MultiImageViewHolderAlt extends NewsViewHolder {
    public ImageView newsImage2;
    public ImageView newsImage3;

    public MultiImageViewHolderAlt(BaseWebFragment host, ViewGroup parent, int id) {
        super(host, parent, id);
    }

    @Override
    public void bindViews() {
        super.bindViews();
    }

    @Override
    public void bind(int position) {
        // newsKH only becomes valid after super.bind. Items with fewer than three images make
        // get(1) or get(2) throw IndexOutOfBoundsException.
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
