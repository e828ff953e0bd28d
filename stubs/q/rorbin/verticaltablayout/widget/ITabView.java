/*
 * Stand-in for VerticalTabLayout's ITabView (q.rorbin.verticaltablayout.widget.ITabView): a small
 * stand-in written from this app's callers: the tab title (text, selected and normal colours)
 * with its builder; TabIcon and TabBadge are only named by the adapter interface.
 */
package q.rorbin.verticaltablayout.widget;

import android.graphics.Color;

public interface ITabView {
    class TabIcon {
    }

    class TabBadge {
    }

    class TabTitle {
        final String content;
        final int colorSelected;
        final int colorNormal;

        private TabTitle(Builder builder) {
            content = builder.content;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
        }

        public static class Builder {
            private String content = "";
            private int colorSelected = Color.BLACK;
            private int colorNormal = Color.GRAY;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
