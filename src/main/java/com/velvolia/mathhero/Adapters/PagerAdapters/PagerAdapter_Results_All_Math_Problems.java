package com.velvolia.mathhero.Adapters.PagerAdapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvolia.mathhero.Activities.GameAndResults.ProblemDetails;
import com.velvolia.mathhero.Adapters.ListAdapters.ListAdapter_Math_Problems;
import com.velvolia.mathhero.R;

import java.util.ArrayList;

/**
 * Three lists of the game's problems: all of them, the right ones and the wrong ones.
 */
public class PagerAdapter_Results_All_Math_Problems extends PagerAdapter
{
	private static final String[] TITLES = {"ALL", "RIGHT", "WRONG"};
	private Context mContext;
	private ArrayList<ProblemDetails> problems = new ArrayList<ProblemDetails>();

	public PagerAdapter_Results_All_Math_Problems(final Context context)
	{
		this.mContext = context;
	}

	/**
	 * Must be called before the adapter is given to the pager.
	 */
	public void setProblems(ArrayList<ProblemDetails> problems_)
	{
		this.problems = problems_;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position)
	{
		ArrayList<ProblemDetails> items = new ArrayList<ProblemDetails>();
		for (ProblemDetails p : problems)
		{
			// Page 1 holds the right answers, page 2 the rest (wrong or timed out).
			if (position == 0 || (position == 1) == p.isRight())
			{
				items.add(p);
			}
		}
		ListView list = new ListView(mContext);
		list.setAdapter(new ListAdapter_Math_Problems(mContext, R.layout.adapter_math_problem_listitem, items));
		container.addView(list);
		return list;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public int getCount()
	{
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(final int position)
	{
		return TITLES[position];
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object)
	{
		return view == object;
	}
}
