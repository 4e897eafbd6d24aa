#!/bin/sh
# Stand-in for a web browser: instead of showing the page it appends the URL it is given as one
# line to $BROWSER_STUB_LOG, or to $HOME/.tfcalc-browser.log when that is not set.
echo "$1" >> "${BROWSER_STUB_LOG:-$HOME/.tfcalc-browser.log}"
