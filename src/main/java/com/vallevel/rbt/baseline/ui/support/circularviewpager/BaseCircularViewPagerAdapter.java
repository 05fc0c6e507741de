/*
 * Serves fragments to a ViewPager meant to wrap around. The extra page at each end is a copy: the
 * front one of the last item, the back one of the first. Real items therefore sit at adapter
 * positions one above their indexes. Fragments currently attached are tracked by adapter position
 * through weak references, added in instantiateItem and removed in destroyItem.
 */
package com.vallevel.rbt.baseline.ui.support.circularviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

public class BaseCircularViewPagerAdapter extends FragmentStatePagerAdapter {

   private final SparseArrayCompat<WeakReference<Fragment>> holder;

   private FragmentPagerItems mItems;

   public BaseCircularViewPagerAdapter(FragmentManager fm, FragmentPagerItems items) {
      super(fm);
      mItems = items;
      holder = new SparseArrayCompat<>(mItems.size());
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      holder.remove(position);
      super.destroyItem(container, position, object);
   }

   // One fake page is added at each end when there is more than one item
   @Override
   public int getCount() {
      int count = mItems.size();
      return count > 1 ? count + 2 : count;
   }

   public int getCountWithoutFakePages(){
      return mItems.size();
   }

   @Override
   public Fragment getItem(int position) {
      // Example with 3 items: position 0 builds item 2, positions 1 to 3 build items 0 to 2, and
      // position 4 builds item 0. With 1 item, getCount is 1 and position 0 builds item 0 through
      // the first branch.
      int count = mItems.size();
      if (position == 0) {
         return getPagerItem(count - 1).instantiate(mItems.getContext(), count - 1);
      } else if (position == count + 1) {
         return getPagerItem(0).instantiate(mItems.getContext(), 0);
      }
      return getPagerItem(position - 1).instantiate(mItems.getContext(), position - 1);
   }

   protected FragmentPagerItem getPagerItem(int position) {
      return mItems.get(position);
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      Object instantiatedItem = super.instantiateItem(container, position);
      if (instantiatedItem instanceof Fragment) {
         // The weak reference lets the fragment manager release the fragment without this map
         // keeping it alive.
         holder.put(position, new WeakReference<>((Fragment) instantiatedItem));
      }

      return instantiatedItem;
   }

   public void setItems(FragmentPagerItems items) {
      this.mItems = items;

      notifyDataSetChanged();
   }

   @Override
   public int getItemPosition(Object object) {
      // Pages are rebuilt whenever the items change.
      return POSITION_NONE;
   }
}
