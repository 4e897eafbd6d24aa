#!/bin/sh
# Stand-in for the mail client (this machine has none): the program's "Send to mail recipient"
# runs the command in the setting "mail.command" (default: this script) with the attachment's
# path. This script appends its arguments as one line to the file named by MAIL_STUB_LOG
# (default: $HOME/.tfcalc-mail.log) and exits 0.
echo "$*" >> "${MAIL_STUB_LOG:-$HOME/.tfcalc-mail.log}"
exit 0
