/*
 * Shows the titles of one news feed. The "title" and "feedUrl" extras set the heading and the
 * feed. When online, NewsTitleService posts the feed URL to the news service and gets back a JSON
 * array as text. getNewsTitle turns that text into NewstitlePOJO items for a NewsAdapter. A tapped
 * row opens DisplayNewsActivity with its article URL and title.
 */
package com.syronor.news;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.WebServiceUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// Lists the news titles of the feed of one category; a tap opens the article.
public class ShowNewsTitleActivity extends Activity {

	Button back;
	TextView title;
	ListView newsList;
	private ProgressBar bar;
	String feedUrl;
	NewsAdapter newsAdapter;

	String NewsTitleUrl = WebServiceUrl.NEWS_BASE_URL + WebServiceUrl.NEWS_TITLE_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_news_title);

		back = (Button) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		newsList = (ListView) findViewById(R.id.news_listView);
		bar = (ProgressBar) findViewById(R.id.progressBar);

		title.setText(getIntent().getStringExtra("title"));
		feedUrl = getIntent().getStringExtra("feedUrl");

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowNewsTitleActivity.this.finish();
			}
		});

		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// newsAdapter is set once a non-empty list arrives, and rows exist only then, so a
				// tap finds it set.
				NewstitlePOJO news = newsAdapter.getItem(position);
				Intent display = new Intent(getApplicationContext(), DisplayNewsActivity.class);
				display.putExtra("Url", news.getNewsUrl());
				display.putExtra("newsTitle", news.getNewstitle());
				startActivity(display);
			}
		});

		if (AdzUtility.isInternetConnected(getApplicationContext())) {
			new NewsTitleService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NewsTitleUrl);
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Expects the whole reply to be a top-level JSON array. A parse error or a missing key stops
	 * the loop and returns what was built, so a non-array reply gives an empty list and the "News
	 * Not Found" toast.
	 */
	public ArrayList<NewstitlePOJO> getNewsTitle(String json) {
		ArrayList<NewstitlePOJO> list = new ArrayList<NewstitlePOJO>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				NewstitlePOJO news = new NewstitlePOJO();
				// The key names come from the string resources newstitle, newslink and
				// newsdescription.
				news.setNewstitle(object.getString(getString(R.string.newstitle)));
				news.setNewsUrl(object.getString(getString(R.string.newslink)));
				news.setNewsDescription(object.getString(getString(R.string.newsdescription)));
				list.add(news);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	class NewsTitleService extends AsyncTask<String, Void, String> {

		String objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				regData.put("FeedUrl", feedUrl);
				// This call returns raw text rather than a JSONObject. The text stays null if the
				// call throws, which onPostExecute reports as a network error.
				objJson = HttpResponse.getDatanewsFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			bar.setVisibility(View.GONE);

			if (result != null) {
				ArrayList<NewstitlePOJO> list = getNewsTitle(result);
				// An empty list, whether from no items or a failed parse, leaves the list view
				// without an adapter and shows a toast.
				if (list.size() > 0) {
					newsAdapter = new NewsAdapter(ShowNewsTitleActivity.this, list);
					newsList.setAdapter(newsAdapter);
				} else {
					Toast.makeText(getApplicationContext(), "News Not Found", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "Network Error. Please try again.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
